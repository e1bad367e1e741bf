/*
 * Implemented by the generated component; fills a DirectoryListFragment's injected members.
 */
package directory.inject;

import galsatia.features.directories.directory.view.DirectoryListFragment;

public interface ListFragmentInjector {

    void injectListFragment(DirectoryListFragment fragment);
}
