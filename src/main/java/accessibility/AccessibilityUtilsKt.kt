package accessibility

import e1.f_2
import e1.g_2
import u3.u_2
import z1.b_2
import z1.j_2
import z1.m_2
import z1.p_2
import kotlin.math.abs

/** Whether either of the node's two collection lookups is set. */
internal val m_2.isScrollable: Boolean
    get() = j_2.a(l(), p_2.a_5.a()) != null ||
        j_2.a(l(), p_2.a_5.u()) != null

/** Whether either count of the collection info is negative. */
private fun b_2.isInvalidRange(): Boolean {
    return b() < 0 || a() < 0
}

/**
 * Sets the collection info of [info] from the node's own collection info or, when there is none,
 * from the node's children.
 *
 * @param node The node that is associated with this view.
 * @param info The accessibility info associated with this view.
 */
internal fun setCollectionInfo(node: m_2, info: u_2) {
    // Check if it is a predefined collection
    val collectionInfo: b_2? = j_2.a(node.l(), p_2.a_5.a())

    // The node's own info wins and its two counts are passed on unchanged; the children are not
    // looked at.
    if (collectionInfo != null) {
        info.j0(collectionInfo.toCollectionInfo())
        return
    }

    /* If the node doesn't have a predefined quantity we check if
    it has children in a desired order to figure the quantity. */
    val colSize: Int
    val rowsSize: Int
    val childConfigs = ArrayList<m_2>()

    // Children are only scanned when the node has this key; without it nothing is set.
    if (j_2.a(node.l(), p_2.a_5.u()) != null) {
        val children = node.r()
        for (i in 0 until children.size) {
            val childNode = children[i]
            if (childNode.l().h(p_2.a_5.v())) childConfigs.add(childNode)
        }
    }
    // if the list is empty there is no children to figure for
    if (childConfigs.isEmpty()) return

    // A single line of children is one row, otherwise one column
    if (childConfigs.isSingleLine) {
        // For example, three children in one line give 1 row and 3 columns, and three stacked give
        // 3 rows and 1 column.
        rowsSize = 1
        colSize = childConfigs.size
    } else {
        rowsSize = childConfigs.size
        colSize = 1
    }

    // Sets the desired field of rows and columns
    info.j0(u_2.f_2.b(rowsSize, colSize, false, 0))
}

/**
 * This method sets the collection item info for the given node.
 *
 * @param node The node that is associated with this view
 * @param info The accessibility info associated to the given node
 */
internal fun setCollectionItemInfo(node: m_2, info: u_2) {
    // The node's own item info is looked up, but its value is not used
    j_2.a(node.l(), p_2.a_5.b())
    // Gets the parent semantic node to check if it is a proper list to base on.
    val parentNode = node.p() ?: return
    // A parent without the collection key is ignored
    if (j_2.a(parentNode.l(), p_2.a_5.u()) == null) return

    // Gets the parent's collection info
    val collectionInfo: b_2? = j_2.a(parentNode.l(), p_2.a_5.a())

    // avoid non acceptable ranges
    if (collectionInfo != null && collectionInfo.isInvalidRange()) return
    // Only a node that is itself a collection item is described
    if (!node.l().h(p_2.a_5.v())) return
    // children list supported
    val childConfigs = ArrayList<m_2>()

    // current view row index
    var rowsSupported = 0
    // iterate over all children for setting supported indexes
    val children = parentNode.r()
    // The node itself is in this list, since it passed the check above, but it never counts toward
    // its own index.
    for (i in 0 until children.size) {
        val childNode = children[i]

        // if is supported then is included as a child
        if (childNode.l().h(p_2.a_5.v())) {
            // adding children for supported views
            childConfigs.add(childNode)

            // Counts the items placed before the current node
            if (childNode.o().m0() < node.o().m0()) {
                // Only items strictly before the node are counted, so its index is the number of
                // earlier items. With items at 10, 20 and 30, the one at 30 gets 2, and items with
                // equal values share an index.
                rowsSupported++
            }
        }
    }

    // ignores the view when the list is empty
    if (childConfigs.isEmpty()) return

    // Validate if the list
    val isSingleLineMode = childConfigs.isSingleLine

    // Figure desired row
    val rowIndex = when (isSingleLineMode) {
        true -> 0
        else -> rowsSupported
    }

    // build view information
    val collectionItemInfo = u_2.g_2.a(
        rowIndex,
        1,
        when (isSingleLineMode) {
            // In a single line the index is the column and the row is 0. Otherwise it is the row
            // and the column is 0. Either way the item spans one cell.
            false -> 0
            else -> rowsSupported
        },
        1,
        false,
        node.l().m(p_2.a_5.v()) { false }
    )

    // Report the attributes to the view
    if (collectionItemInfo != null) {
        // Nothing is reported when no item info could be built.
        info.k0(collectionItemInfo)
    }
}

/**
 * This method returns the corresponding accessibility collection info given a
 * collection info.
 */
private fun b_2.toCollectionInfo(): u_2.f_2 =
    u_2.f_2.b(b(), a(), false, 0)

/** This method checks if all the nodes are in the same row (single-line). */
private val List<m_2>.isSingleLine: Boolean
    get() {
        /* Empty or one node is part of a single-lined list. */
        if (this.size < 2) return true

        // Distances between each pair of neighbouring nodes
        val distancesBetweenNodes: List<f_2> =
            if (this.size == 0 || this.size == 1) {
                emptyList()
            } else {
                val distances = ArrayList<f_2>()
                // Distances are taken between consecutive list entries, so the result depends on
                // the children's order.
                var currentNode = this[0]
                for (i in 1..lastIndex) {
                    val nextNode = this[i]
                    val horizontalDistance =
                        abs(
                            f_2.o(currentNode.h().g()) -
                                f_2.o(nextNode.h().g())
                        )
                    val verticalDistance =
                        abs(
                            f_2.p(currentNode.h().g()) -
                                f_2.p(nextNode.h().g())
                        )
                    // One entry per neighbouring pair in list order, so n nodes give n - 1
                    // entries: three nodes give two.
                    distances.add(f_2.d(g_2.a(horizontalDistance, verticalDistance)))
                    currentNode = nextNode
                }
                distances
            }

        // Sum of all distances
        val distance: Long =
            if (distancesBetweenNodes.size == 1) {
                distancesBetweenNodes.first().x()
            } else {
                if (distancesBetweenNodes.isEmpty()) {
                    throw UnsupportedOperationException("Empty collection can't be reduced.")
                }
                var accumulatedSize = distancesBetweenNodes.first()
                for (i in 1..distancesBetweenNodes.lastIndex) {
                    accumulatedSize = f_2.d(f_2.t(accumulatedSize.x(), distancesBetweenNodes[i].x()))
                }
                accumulatedSize.x()
            }

        return f_2.f(distance) < f_2.e(distance)
    }
