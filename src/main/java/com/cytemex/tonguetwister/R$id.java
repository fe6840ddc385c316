package com.cytemex.tonguetwister;

public final class R$id {
    private R$id() {}
}
