// Stand-in for Fabric Loader's MixinServiceKnotBootstrap: names the Mixin service of the stand-in loader.
package net.fabricmc.loader.stub;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class MixinServiceStubBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return MixinServiceStub.NAME;
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceStub.class.getName();
    }

    @Override
    public void bootstrap() {
        // Nothing to prepare: everything runs in the system class loader.
    }
}
