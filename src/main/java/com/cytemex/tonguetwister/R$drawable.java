package com.cytemex.tonguetwister;

public final class R$drawable {
    private R$drawable() {}
}
