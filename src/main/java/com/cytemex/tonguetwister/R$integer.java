package com.cytemex.tonguetwister;

public final class R$integer {
    private R$integer() {}
}
