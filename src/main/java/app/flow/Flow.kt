package app.flow

typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>

typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
