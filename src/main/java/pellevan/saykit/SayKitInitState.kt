/*
 * Lists initialization stages in order, each with a progress fraction from 0 to 1 and a step
 * number from 1 to 7.
 */
package pellevan.saykit

enum class SayKitInitState(
    val progress: Float,
    val number: Int
) {
    None(0f, 1),
    Platform(0.2f, 2),
    RemoteConfig(0.3f, 3),
    Consent(0.4f, 4),
    Idfa(0.6f, 5),
    Gdpr(0.8f, 6),
    Done(1f, 7)
}
