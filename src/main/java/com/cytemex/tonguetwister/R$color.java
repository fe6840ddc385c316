package com.cytemex.tonguetwister;

public final class R$color {
    private R$color() {}
}
