package com.cytemex.tonguetwister;

public final class R$string {
    private R$string() {}
}
