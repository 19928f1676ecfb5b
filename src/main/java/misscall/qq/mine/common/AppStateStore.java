/*
 * Saves and restores the SysApp ad counts and loaded flag as a PersistedState written with Java
 * serialization to the private file "missed_file". loadState copies a stored snapshot into the
 * given SysApp, and saveState overwrites the file with the SysApp's current values.
 */
package misscall.qq.mine.common;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public final class AppStateStore {

	public static SysApp loadState(Context context, SysApp myApp) {
		PersistedState state = null;
		try (InputStream inputStream = context
					.openFileInput("missed_file")) {
			ObjectInputStream objectStream = new ObjectInputStream(
					inputStream);
			// Java serialization ties the file to PersistedState's class shape; a stored object
			// that no longer matches fails here and leaves myApp as it was.
			state = (PersistedState) objectStream.readObject();
			inputStream.close();
			objectStream.close();

			// update SysApp
			if (state != null) {
				myApp.setLoaded(state.isLoaded());
				myApp.setAdCounts(state.getAdCounts());
			}
		} catch (FileNotFoundException e) {
			// On the first run no file exists, so a default state is written and myApp keeps its
			// own values.
			state = new PersistedState();
			// if persisted file not exists then save a fresh state
			try {
				FileOutputStream outputStream = context.openFileOutput(
						"missed_file", Context.MODE_PRIVATE);
				ObjectOutputStream objectStream = new ObjectOutputStream(
						outputStream);
				objectStream.writeObject(state);
				objectStream.flush();
				objectStream.close();
			} catch (FileNotFoundException ee) {
			} catch (IOException ee) {
			}
		} catch (StreamCorruptedException e) {
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		}
		// Every path returns the same myApp, which changes only when the read succeeded.
		return myApp;
	}

	public static void saveState(Context context, SysApp myApp) {
		PersistedState state = null;
		try {
			state = new PersistedState();
			state.setLoaded(myApp.isLoaded());
			state.setAdCounts(myApp.getAdCounts());

			// MODE_PRIVATE replaces the file's earlier contents instead of appending to them.
			FileOutputStream outputStream = context.openFileOutput(
					"missed_file", Context.MODE_PRIVATE);
			ObjectOutputStream objectStream = new ObjectOutputStream(
					outputStream);
			objectStream.writeObject(state);
			objectStream.flush();
			objectStream.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
}
