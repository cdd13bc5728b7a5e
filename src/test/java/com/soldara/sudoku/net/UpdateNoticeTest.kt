/*
 * Tests the update check MainActivity makes at start, against a MockWebServer whose address is put
 * in the sudoku.server system property. A dialog_state of 1002 must show a dialog that neither
 * back nor an outside touch closes and whose OK opens the store page for a package; another state,
 * an error status or an unreachable server must show nothing and leave the menu usable. The server
 * is shared by all cases, so each queued answer is matched by one takeRequest.
 */
package com.soldara.sudoku.net

import android.app.Dialog
import android.widget.TextView
import com.soldara.sudoku.R
import com.soldara.sudoku.TestSupport
import com.soldara.sudoku.base.App
import com.soldara.sudoku.ui.activity.LevelActivity
import com.soldara.sudoku.ui.activity.MainActivity
import io.reactivex.disposables.Disposable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class UpdateNoticeTest {
    @Before
    fun setUp() = TestSupport.reset()

    /** Starts the menu and waits until the server's answer (or failure) has been handled. */
    private fun start(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits on the activity's private disposable, which is disposed once the answer or failure
        // has been handled.
        val f = MainActivity::class.java.getDeclaredField("disposable").apply { isAccessible = true }
        TestSupport.await { (f.get(main) as Disposable).isDisposed }
        return main
    }

    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()

    @Test
    fun state1002ShowsStickyDialogWhoseOkOpensStore() {
        // The second round sends no package_name, so the store link falls back to
        // com.zwgamenew.sudoku.
        for ((pkg, target) in listOf(",\"package_name\":\"com.other.app\"" to "com.other.app", "" to "com.zwgamenew.sudoku")) {
            ShadowDialog.reset()
            server.enqueue(MockResponse().setBody("{\"dialog_state\":1002$pkg}"))
            val main = start()
            assertEquals("/judge/zwgamenew_sudoku/", server.takeRequest().path)
            val d = ShadowDialog.getLatestDialog()
            assertEquals(main.getString(R.string.tips), text(d, R.id.md_text_title))
            assertEquals(main.getString(R.string.url_tips), text(d, R.id.md_text_message))
            assertEquals(main.getString(R.string.ok), text(d, R.id.md_button_positive))
            assertFalse(shadowOf(d).isCancelableOnTouchOutside)
            d.onBackPressed()
            TestSupport.click(d.findViewById(R.id.md_button_positive))
            // Neither back nor OK has closed the dialog.
            assertTrue(d.isShowing)
            assertEquals("market://details?id=$target", shadowOf(main).nextStartedActivity.dataString)
        }
    }

    @Test
    fun otherStateErrorOrNoServerShowNoDialog() {
        server.enqueue(MockResponse().setBody("{\"dialog_state\":1001,\"package_name\":\"a.b\"}"))
        server.enqueue(MockResponse().setResponseCode(500))
        val mainRuns = mutableListOf(start(), start())
        // Builds a new HttpManager while the property names loopback port 9, so the third start
        // fails to connect, then puts the server address back.
        System.setProperty(KEY, "http://127.0.0.1:9/")
        App::class.java.getDeclaredField("httpManager").apply { isAccessible = true }.set(null, HttpManager())
        System.setProperty(KEY, server.url("/").toString())
        mainRuns.add(start())
        // Only the first two starts reach the server.
        repeat(2) { server.takeRequest() }
        assertNull(ShadowDialog.getLatestDialog())
        for (main in mainRuns) {
            TestSupport.click(main.findViewById(R.id.tv_level_easy))
            // After every outcome the easy-level button still opens LevelActivity.
            assertEquals(LevelActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun getServiceServesApiServiceOnly() {
        server.enqueue(MockResponse().setBody("{\"dialog_state\":7}"))
        val manager = HttpManager()
        assertEquals(7, manager.getService(ApiService::class.java).dialogInfo.blockingFirst().dialog_state)
        // Any interface other than ApiService gives null.
        assertNull(manager.getService(Runnable::class.java))
        server.takeRequest()
    }

    companion object {
        private const val KEY = "sudoku.server"
        private val server = MockWebServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            // Port 0 takes any free port; url() then gives the one in use.
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            System.setProperty(KEY, server.url("/").toString())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.setProperty(KEY, "http://127.0.0.1:9/")
            server.shutdown()
        }
    }
}
