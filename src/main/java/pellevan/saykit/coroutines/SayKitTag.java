/*
 * Empty interface that declares no members or behavior.
 */
package pellevan.saykit.coroutines;

public interface SayKitTag {}
