package viewmodel;

import androidx.lifecycle.u_2;

/**
 * Adds no members of its own; all behaviour comes from u_2.
 */
public final class PrintViewModel extends u_2 {
}
