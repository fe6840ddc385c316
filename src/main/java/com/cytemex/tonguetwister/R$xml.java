package com.cytemex.tonguetwister;

public final class R$xml {
    private R$xml() {}
}
