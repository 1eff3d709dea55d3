package example

import org.junit.runner.JUnitCore
import org.junit.runner.Request
import kotlin.system.exitProcess

/**
 * The start of the example app: `./start JOB [INPUT] [KEY]`.
 *
 * Android is the host that loads the SDK, the gateway client and the wrappers; here Robolectric plays it. The
 * launcher runs [ExampleRun] through Robolectric's runner, which creates [ExampleApp] and runs the job.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        if (args.isEmpty()) {
            println("usage: ./start JOB [INPUT] [KEY]\njobs: ${Jobs.names.joinToString(" ")}")
            exitProcess(2)
        }
        System.setProperty(ExampleRun.ARGS, args.joinToString("\n"))
        val result = JUnitCore().run(Request.method(ExampleRun::class.java, "run"))
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
