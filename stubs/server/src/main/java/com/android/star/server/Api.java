// Stand-in for the app's backend: the list of endpoint groups the server registers.
package com.android.star.server;

final class Api {
    private Api() {
    }

    static void registerAll(StarServer server) {
        AccountApi.register(server);
        ContentApi.register(server);
        ProductApi.register(server);
        MessageApi.register(server);
        H5Api.register(server);
        PayApi.register(server);
        MineApi.register(server);
        OrderApi.register(server);
        CommunityApi.register(server);
        CoinApi.register(server);
        CardApi.register(server);
        ReturnApi.register(server);
        // Keep last: GET app/commodity/{id} and the assets/**, h5/** wildcards would shadow
        // routes of the same depth registered after them (the first matching route wins).
        ProductApi.registerLast(server);
    }
}
