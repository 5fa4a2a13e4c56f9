package pellevan.saykit.common

// The interface declares no members yet, so the implementation only keeps its dependencies.
internal class AdjustWrapperImpl(
    dependencies: AdjustWrapper.Dependencies,
) : AdjustWrapper, AdjustWrapper.Dependencies by dependencies
