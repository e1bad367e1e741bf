/*
 * Pairs a selector row's text with its view type: 0 when selected, otherwise 1.
 */
package selector

class SelectorItem(val text: String, var type: Int) {

    companion object {
        const val MARGIN = 8
    }

}
