package com.cytemex.tonguetwister;

public final class R$bool {
    private R$bool() {}
}
