package app.flow.collector

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

// Suspending emit reference, cast so it can be invoked with an explicit continuation.
@Suppress("UNCHECKED_CAST")
internal val emitFunction =
  FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
