/*
 * Round-trips an ExtendableSavedState through a Parcel and checks that the super state and each
 * keyed Bundle come back. Two keys are used so both the count and the per-key lookup would show a
 * lost or swapped entry.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @Test
    public void statesSurviveParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        for (String key : new String[] {"a", "b"}) {
            Bundle bundle = new Bundle();
            bundle.putString("value", key + "1");
            state.states.put(key, bundle);
        }
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding to 0, the creator
        // would start reading past it.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        // Recycled only after createFromParcel has read everything it needs.
        parcel.recycle();

        // EMPTY_STATE written as the super state must come back equal to EMPTY_STATE.
        assertEquals(AbsSavedState.EMPTY_STATE, read.getSuperState());
        assertEquals(2, read.states.size());
        assertEquals("a1", read.states.get("a").getString("value"));
        assertEquals("b1", read.states.get("b").getString("value"));
    }
}
