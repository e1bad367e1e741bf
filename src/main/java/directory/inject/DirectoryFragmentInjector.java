/*
 * Implemented by the generated component; fills a DirectoryBottomSheetFragment's injected members.
 */
package directory.inject;

import galsatia.features.directories.directory.view.DirectoryBottomSheetFragment;

public interface DirectoryFragmentInjector {

    void injectFragment(DirectoryBottomSheetFragment fragment);
}
