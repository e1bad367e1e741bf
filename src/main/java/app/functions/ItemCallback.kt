package app.functions

/** A function of one item, as LambdaAdapter hands it on to a Callback. */
typealias ItemCallback = (Any?) -> Any
