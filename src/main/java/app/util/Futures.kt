/*
 * Builds futures that are already complete, normally or exceptionally, so synchronous results can
 * be returned through CompletableFuture signatures.
 */
package app.util

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException

fun <T> emptyFuture(): CompletableFuture<T> = CompletableFuture<T>().also { it.complete(null) }

fun <T> failed(t: Throwable): CompletableFuture<T> =
    CompletableFuture<T>().also {
      it.completeExceptionally(t)
    }

/**
 * Handlers attached to this future see a CompletionException whose cause is t, unlike failed,
 * where they see t itself.
 */
fun <T> failedWrapped(t: Throwable): CompletableFuture<T> =
    CompletableFuture<T>().also {
      it.completeExceptionally(CompletionException(t))
    }

fun <T> completed(t: T): CompletableFuture<T> =
    CompletableFuture<T>().also {
      it.complete(t)
    }

@JvmName("completedOf")
fun <T> T.completed(): CompletableFuture<T> = completed(this)
