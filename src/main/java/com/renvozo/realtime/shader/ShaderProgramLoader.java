/*
 * Returns a GL program for a pair of shader sources, reusing one the calling thread already built
 * through ProgramCache and otherwise building and storing it.
 */
package com.renvozo.realtime.shader;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.util.TextureUtils;

/**
 * @ClassName: ShaderProgramLoader
 * @Description: 用于加载着色器的类
 */
public class ShaderProgramLoader {
    /**
     * 加载着色器程序，vsCode顶点着色器代码，fsCode片段着色器代码
     */
    public static int loadProgram(String vsCode, String fsCode) {
        int program = ProgramCache.getInstance().lookup(vsCode, fsCode, 0);
        // A built id of 0 is stored as well, but lookup treats 0 as a miss, so the build is
        // retried on the next call.
        if (program == 0) {
            program = TextureUtils.loadProgram(vsCode, fsCode);
            ProgramCache.getInstance().store(vsCode, fsCode, 0, program);
        }
        return program;
    }

    public static int loadProgram(String vsCode, String fsCode, int key, boolean toLinear) {
        int program = ProgramCache.getInstance().lookup(vsCode, fsCode, key);
        if (program == 0) {
            // Shares the cache with the two-argument form, which always uses key 0.
            program = NativeLibrary.loadGLSLProgram(vsCode, fsCode, key, toLinear);
            ProgramCache.getInstance().store(vsCode, fsCode, key, program);
        }
        return program;
    }

    public static void releasePrograms() {
        ProgramCache.getInstance().releaseCurrentThread();
    }
}
