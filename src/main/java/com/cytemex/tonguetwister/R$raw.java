package com.cytemex.tonguetwister;

public final class R$raw {
    private R$raw() {}
}
