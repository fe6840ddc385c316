package com.cytemex.tonguetwister;

public final class R$style {
    private R$style() {}
}
