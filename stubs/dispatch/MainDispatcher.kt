// Stand-in for the outside dispatch library: its MainDispatcher is kotlinx.coroutines' MainCoroutineDispatcher.
package dispatch

typealias MainDispatcher = kotlinx.coroutines.MainCoroutineDispatcher
