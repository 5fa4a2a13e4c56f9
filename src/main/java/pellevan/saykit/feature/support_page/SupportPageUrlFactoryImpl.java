package pellevan.saykit.feature.support_page;

import okhttp3.HttpUrl;

import pellevan.saykit.platform.Logger;

public final class SupportPageUrlFactoryImpl implements SupportPageUrlFactory, SupportPageUrlFactory.Dependencies {
    public final SupportPageUrlFactory.Dependencies dependencies;

    public SupportPageUrlFactoryImpl(SupportPageUrlFactory.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final String create(String token) {
        getLogger().logDebug("[SupportPageUrlFactory][create] token=" + token);

        // The token is the only variable part, since scheme, host and path are fixed. Two calls
        // with the same token therefore give the same URL.
        return new HttpUrl.Builder()
                .scheme("https")
                .host("gamestudio.example")
                .addPathSegment("gamesupport")
                .addQueryParameter("token", token)
                .build()
                .toString();
    }

    @Override
    public final Logger getLogger() {
        return dependencies.getLogger();
    }
}
