/*
 * Keeps a set of AlarmComponentFactory values marked as failed, with every method synchronized on
 * the instance so calls from several threads don't interleave.
 */
package app.routing

import okhttp3.Route as AlarmComponentFactory

class RouteBlacklist {

  private val failedRoutes = mutableSetOf<AlarmComponentFactory>()

  @Synchronized
  fun unmarkFailed(route: AlarmComponentFactory) {
    failedRoutes.remove(route)
  }

  @Synchronized
  fun markFailed(failedRoute: AlarmComponentFactory) {
    failedRoutes.add(failedRoute)
  }

  @Synchronized
  fun isFailed(route: AlarmComponentFactory): Boolean {
    return route in failedRoutes
  }
}
