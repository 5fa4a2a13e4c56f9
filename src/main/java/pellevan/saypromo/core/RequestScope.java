/*
 * Supplies the task executor, coroutine scope and HTTP client for running requests.
 */
package pellevan.saypromo.core;

import kotlinx.coroutines.CoroutineScope;

public interface RequestScope {
    TaskExecutor getExecutor();

    CoroutineScope getScope();

    HttpClient getHttpClient();
}
