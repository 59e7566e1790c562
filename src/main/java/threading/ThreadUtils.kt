/*
 * Keeps one shared executor and builds further pools. Their threads carry a given name followed by
 * a running number that starts at 1 for each pool, as in ThreadUtils-1.
 */
package threading

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared background executor and a factory for named thread pools.
 */
object ThreadUtils {
    /**
     * A cached pool: it starts threads as tasks arrive, reuses idle ones and sets no upper bound
     * on their count.
     */
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool(namedFactory("ThreadUtils"))

    /**
     * An exception thrown by the task is kept in the returned Future and surfaces only through
     * get.
     */
    fun submit(task: Runnable): Future<*> = executor.submit(task)

    fun createThreadPool(
        corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit,
        workQueue: BlockingQueue<Runnable>, name: String, handler: RejectedExecutionHandler
    ): ExecutorService =
        ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, namedFactory(name), handler)

    private fun namedFactory(name: String): ThreadFactory {
        val count = AtomicInteger()
        return ThreadFactory { r -> Thread(r, "$name-${count.incrementAndGet()}") }
    }
}
