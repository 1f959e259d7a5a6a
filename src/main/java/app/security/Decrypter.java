/*
 * Holds one fixed literal key and passes it unchanged to CipherUtil.decrypt; unlike Crypter, the
 * constructor applies no encoding to it.
 */
package app.security;

import app.sdk.core.common.util.CipherUtil;

public final class Decrypter {
    private String key;

    public Decrypter() {
        this.key = "WHdZcDhXTDhibTZTNHd1NnlFWW1MR3k0UlJSZEpESWh4Q0JkazNDaU5aVHdHb2oxYlNjVlpFZVZwOXZCaWlJc2d3RHRxWkhQOFFMb0ZNNm82TVJZalc4UXF5clpCSTY1NG1xb1VrNVNPTER5em9yZHpPVTVRaFlndUVKaDU0cTNLMUtxTUVYcGRFUUpKanMxVXJxam0yczRqZ1BmQ1o0aE11SWpBTVJyRVFsdUE3RmVvcVdNSk93Z2hjTGNQVmxlUThQTHpBY2FLaWR5Ym13aHZOQXhJeUtScGJabGNEak5DY1V2c0pZdnl6RUE5VlVJYUhrSUFKNjJscEEzRUUzSA==";
    }

    public final String decrypt(String t) {
        return CipherUtil.decrypt(this.key, t);
    }
}
