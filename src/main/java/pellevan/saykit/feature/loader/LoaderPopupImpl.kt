/*
 * Shows the loader by launching LoaderDialogCoroutine in the UI coroutine scope, and the returned
 * handle cancels that job. Each show call starts a separate job, which needs its own dispose.
 */
package pellevan.saykit.feature.loader

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pellevan.saykit.coroutines.LoaderDialogCoroutine

internal class LoaderPopupImpl(
    internal val dependencies: LoaderPopup.Dependencies,
) :
    LoaderPopup,
    LoaderPopup.Dependencies by dependencies
{
    override fun show(): DisposableHandle {
        logger.logDebug("[LoaderPopup][show]")

        val job = coroutineScopeUi.launch { LoaderDialogCoroutine(this@LoaderPopupImpl) }

        return object : DisposableHandle {
            override fun dispose() {
                hide(job)
            }
        }
    }

    private fun hide(job: Job) {
        logger.logDebug("[LoaderPopup][hide]")

        // Cancelling a job that has already finished or been cancelled does nothing, so calling
        // dispose again only logs again.
        job.cancel()
    }
}
