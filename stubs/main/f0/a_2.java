// Stands in for f0.a_2, the AndroidX customview saved state that keeps its super state (not served
// by any registry here); the Android framework's AbsSavedState does the keeping and parcelling.
package f0;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public abstract class a_2 extends AbsSavedState {

    protected a_2(Parcelable superState) {
        super(superState);
    }

    protected a_2(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
