/*
 * Builds the HTTPS address that the remote config is fetched from. The path is config followed by
 * the app key from the local config, and a query parameter named underscore holds a value taken
 * from RandomValue.
 */
package pellevan.saykit.feature.remote_config;

import okhttp3.HttpUrl;

import pellevan.saykit.common.LocalConfig;
import pellevan.saykit.common.RandomValue;
import pellevan.saykit.util.HttpUrlKt;

public final class RemoteConfigUrlFactoryImpl implements RemoteConfigUrlFactory, RemoteConfigUrlFactory.Dependencies {
    public final RemoteConfigUrlFactory.Dependencies dependencies;

    public RemoteConfigUrlFactoryImpl(RemoteConfigUrlFactory.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final HttpUrl createUrl() {
        return HttpUrlKt.addQueryParameter(
                new HttpUrl.Builder()
                        .scheme("https")
                        .host("app.gamestudio.example")
                        .addPathSegment("config")
                        .addPathSegment(getLocalConfig().getValue().getAppKey()),
                "_",
                getRandomValue().getValue()
        ).build();
    }

    @Override
    public final LocalConfig getLocalConfig() {
        return dependencies.getLocalConfig();
    }

    @Override
    public final RandomValue getRandomValue() {
        return dependencies.getRandomValue();
    }
}
