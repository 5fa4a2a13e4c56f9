/*
 * Declares a content provider that adds nothing beyond BaseContentProvider.
 */
package pellevan.saykit

import pellevan.saykit.content_provider.BaseContentProvider

class SayKitContentProvider : BaseContentProvider() {

}
