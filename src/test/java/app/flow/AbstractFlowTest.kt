/*
 * Tests AbstractFlow with small flows built from lambdas: values arrive in order, emits from
 * another context are refused, and an emit after the collector threw is refused. failureOf returns
 * whatever a blocking run threw, or null.
 */
package app.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AbstractFlowTest {
  private fun flowOf(block: suspend FlowCollector<Int>.() -> Unit) = object : AbstractFlow<Int>() {
    override suspend fun doCollect(collector: FlowCollector<Int>) = collector.block()
  }

  private fun failureOf(block: suspend () -> Unit) = runCatching { runBlocking { block() } }.exceptionOrNull()

  @Test
  fun deliversEmittedValuesInOrder() = runBlocking {
    val flow = flowOf { emit(1); emit(2); emit(3) }
    val received = mutableListOf<Int>()
    // The yield lets each collector call suspend, so ordering is also checked across a resumed
    // emit.
    flow.collect { yield(); received += it }
    assertEquals(listOf(1, 2, 3), received)
    assertEquals(listOf(1, 2, 3), flow.toList())
  }

  @Test
  fun refusesEmissionFromAnotherContext() {
    val fromOtherDispatcher = flowOf { withContext(Dispatchers.Default) { emit(1) } }
    // Launch gives the child its own Job, so its context differs from the collector's even on the
    // same dispatcher.
    val fromLaunchedCoroutine = flowOf { coroutineScope { launch { emit(1) } } }
    for (flow in listOf(fromOtherDispatcher, fromLaunchedCoroutine)) {
      val failure = failureOf { flow.collect {} }
      assertTrue("$failure", failure is IllegalStateException && "context" in failure.message!!)
    }
  }

  @Test
  fun refusesEmissionAfterCollectorThrew() {
    // suspendFirst covers both a collector that throws at once and one that throws after
    // suspending.
    for (suspendFirst in listOf(false, true)) {
      val flow = flowOf {
        try { emit(1) } catch (e: ArithmeticException) {}
        emit(2)
      }
      val failure = failureOf {
        flow.collect { if (suspendFirst) yield(); throw ArithmeticException("collector failed") }
      }
      assertTrue("$failure", failure is IllegalStateException && "collector failed" in failure.message!!)
    }
  }
}
