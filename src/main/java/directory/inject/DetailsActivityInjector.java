/*
 * Implemented by the generated component; fills a DirectoryDetailsActivity's injected members.
 */
package directory.inject;

import galsatia.features.directories.directory.view.DirectoryDetailsActivity;

public interface DetailsActivityInjector {

    void injectDetailsActivity(DirectoryDetailsActivity activity);
}
