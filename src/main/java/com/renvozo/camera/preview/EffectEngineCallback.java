package com.renvozo.camera.preview;

import com.renvozo.realtime.engine.EngineCallback;

final class EffectEngineCallback implements EngineCallback
{
}
