/*
 * Checks that an ExtendableSavedState written to a Parcel comes back with both named bundles and
 * its super state. It reads the same bytes twice, once through the plain creator and once through
 * the class-loader overload.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

  private static Bundle bundle(String value) {
    Bundle bundle = new Bundle();
    bundle.putString("value", value);
    return bundle;
  }

  @Test
  public void statesAndSuperStateSurviveAParcel() {
    ExtendableSavedState state = new ExtendableSavedState(bundle("super"));
    state.states.put("first", bundle("one"));
    state.states.put("second", bundle("two"));
    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);

    parcel.setDataPosition(0);
    assertRestored(ExtendableSavedState.CREATOR.createFromParcel(parcel));
    parcel.setDataPosition(0);
    // The cast reaches the createFromParcel overload that also takes a class loader.
    assertRestored(((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
        .createFromParcel(parcel, getClass().getClassLoader()));
    // Returns the parcel to the pool once both reads are done.
    parcel.recycle();
  }

  /**
   * Shared by both reads, so each copy must hold exactly two bundles plus the super state bundle.
   */
  private static void assertRestored(ExtendableSavedState restored) {
    assertEquals(2, restored.states.size());
    assertEquals("one", restored.states.get("first").getString("value"));
    assertEquals("two", restored.states.get("second").getString("value"));
    assertEquals("super", ((Bundle) restored.getSuperState()).getString("value"));
  }
}
