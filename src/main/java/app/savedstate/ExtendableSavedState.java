/*
 * Saved view state that carries, besides the parent's state, a map from string keys to Bundles.
 * The public constructor starts with an empty map for callers to fill. writeToParcel flattens the
 * map after the parent's data as an entry count, a key array and a typed Bundle array. The private
 * parcel constructor reads the same three items back in that order to rebuild the map.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public class ExtendableSavedState extends android.view.AbsSavedState {

  /**
   * Standard creator object using an instance of this class to create new instances.
   */
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
          return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };

  /**
   * Container for any saved states
   */
  public final SimpleArrayMap<String, Bundle> states;

  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    states = new SimpleArrayMap<>();
  }

  /**
   * Must read exactly what writeToParcel wrote, in the same order, or every later value in the
   * parcel shifts. Keys and Bundles pair up by index, so with a count of 2, key 1 gets Bundle 1.
   */
  private ExtendableSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    final int size = in.readInt();
    final String[] keys = new String[size];
    in.readStringArray(keys);
    final Bundle[] states = new Bundle[size];
    in.readTypedArray(states, Bundle.CREATOR);

    this.states = new SimpleArrayMap<>(size);
    for (int i = 0; i < size; i++) {
      this.states.put(keys[i], states[i]);
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    final int size = states.size();
    dest.writeInt(size);
    final String[] keys = new String[size];
    final Bundle[] states = new Bundle[size];
    // Copies the map into parallel arrays in index order, which keeps each key at the same
    // position as its Bundle.
    for (int i = 0; i < size; i++) {
      keys[i] = this.states.keyAt(i);
      states[i] = this.states.valueAt(i);
    }
    dest.writeStringArray(keys);
    dest.writeTypedArray(states, 0);
  }

  @Override
  public String toString() {
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + states
        + "}";
  }

}
