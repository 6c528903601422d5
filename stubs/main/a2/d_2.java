// Stands in for the image parameters of the label-job library that RasterDriver builds (not served
// by any registry). The caller passes them as they are made; this replacement has no settings.
package a2;

public class d_2 {
}
