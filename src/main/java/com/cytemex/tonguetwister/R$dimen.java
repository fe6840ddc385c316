package com.cytemex.tonguetwister;

public final class R$dimen {
    private R$dimen() {}
}
