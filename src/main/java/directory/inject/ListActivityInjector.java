/*
 * Implemented by the generated component; fills a DirectoryListActivity's injected members.
 */
package directory.inject;

import galsatia.features.directories.directory.view.DirectoryListActivity;

public interface ListActivityInjector {

    void injectListActivity(DirectoryListActivity activity);
}
