/*
 * Stand-in for the hCaptcha Android SDK (com.hcaptcha.sdk), not the library: it is published on
 * JitPack only, which the registry this build uses does not reach, and no captcha page can be
 * shown here. Every verification fails through the failure listeners. Only what the app calls is
 * here.
 */
package com.hcaptcha.sdk;

import java.io.Serializable;
import java.util.Objects;

/** How the captcha is shown: site key, size, theme and whether a loading view appears. */
public final class HCaptchaConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String siteKey;
    private final HCaptchaSize size;
    private final HCaptchaTheme theme;
    private final boolean loading;

    private HCaptchaConfig(Builder builder) {
        this.siteKey = builder.siteKey;
        this.size = builder.size;
        this.theme = builder.theme;
        this.loading = builder.loading;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        return new Builder().siteKey(siteKey).size(size).theme(theme).loading(loading);
    }

    public String getSiteKey() {
        return siteKey;
    }

    public HCaptchaSize getSize() {
        return size;
    }

    public HCaptchaTheme getTheme() {
        return theme;
    }

    public boolean getLoading() {
        return loading;
    }

    /** Whether the captcha runs without its dialog: only for the invisible size. */
    public boolean getHideDialog() {
        return size == HCaptchaSize.INVISIBLE;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HCaptchaConfig)) {
            return false;
        }
        HCaptchaConfig that = (HCaptchaConfig) other;
        return loading == that.loading && Objects.equals(siteKey, that.siteKey)
                && size == that.size && theme == that.theme;
    }

    @Override
    public int hashCode() {
        return Objects.hash(siteKey, size, theme, loading);
    }

    public static final class Builder {
        private String siteKey;
        private HCaptchaSize size = HCaptchaSize.NORMAL;
        private HCaptchaTheme theme = HCaptchaTheme.LIGHT;
        private boolean loading = true;

        private Builder() {
        }

        public Builder siteKey(String siteKey) {
            this.siteKey = siteKey;
            return this;
        }

        public Builder size(HCaptchaSize size) {
            this.size = size;
            return this;
        }

        public Builder theme(HCaptchaTheme theme) {
            this.theme = theme;
            return this;
        }

        public Builder loading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public HCaptchaConfig build() {
            return new HCaptchaConfig(this);
        }
    }
}
