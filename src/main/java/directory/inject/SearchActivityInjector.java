/*
 * Implemented by the generated component; fills a DirectorySearchActivity's injected members.
 */
package directory.inject;

import galsatia.features.directories.directory.view.DirectorySearchActivity;

public interface SearchActivityInjector {

    void injectSearchActivity(DirectorySearchActivity activity);
}
