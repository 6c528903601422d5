// Stands in for AbsSavedState, the AndroidX customview saved state that keeps its super state (not
// served by any registry here); the Android framework's AbsSavedState does the keeping and parcelling.
package androidx.customview.view;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState extends android.view.AbsSavedState {

    protected AbsSavedState(Parcelable superState) {
        super(superState);
    }

    protected AbsSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
