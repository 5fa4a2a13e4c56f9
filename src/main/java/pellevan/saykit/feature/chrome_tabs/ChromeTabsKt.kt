/*
 * Factory that returns ChromeTabsImpl typed as the ChromeTabs interface.
 */
package pellevan.saykit.feature.chrome_tabs

internal fun ChromeTabs(dependencies: ChromeTabs.Dependencies): ChromeTabs {
    return ChromeTabsImpl(dependencies)
}
