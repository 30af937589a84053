package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Adds no members of its own; all behaviour comes from ViewModel.
 */
public final class PrintViewModel extends ViewModel {
}
