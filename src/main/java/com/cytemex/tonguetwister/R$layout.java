package com.cytemex.tonguetwister;

public final class R$layout {
    private R$layout() {}
}
