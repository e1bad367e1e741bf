/*
 * Implemented by the generated component; fills a DirectoryFragment's injected members.
 */
package directory.inject;

import galsatia.features.directories.directory.view.DirectoryFragment;

public interface PanelFragmentInjector {

    void injectPanelFragment(DirectoryFragment fragment);
}
