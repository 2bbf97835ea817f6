/*
 * Stand-in for shrunk throw helpers that the library pieces call (util.immutable's iterator,
 * app.core.VariantDispatcher): each throws the exception its name stands for.
 */
package androidx.fragment.app;

import java.security.GeneralSecurityException;
import java.util.NoSuchElementException;

public final class a_2 {
	public static void m() {
		throw new NoSuchElementException();
	}

	public static void j(String message) throws GeneralSecurityException {
		throw new GeneralSecurityException(message);
	}
}
