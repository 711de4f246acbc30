/*
 * Creates, loads and saves a fixed set of named modules declared through static registration that
 * every registry instance shares. Call register for each module first. Then call init to construct
 * them fresh, or read to load them from JSON with a per-module fallback to fresh construction.
 * Each module created either way gets a global listener that re-announces any change inside it as
 * a change under its registered name, with the module itself as old and new value. One listener on
 * the registry therefore sees every module edit.
 */
package com.b.c.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class ModuleRegistry extends Module {
    /**
     * Parallel lists where index i pairs a name with its module class; being static, registrations
     * apply to every registry.
     */
    private static final Array<String> names = new Array<>();
    private static final Array<Class<? extends Module>> types = new Array<>();

    /**
     * All registered modules will be initialized in the order of registration
     * and will not be initialized on instantiation.
     * Be sure to {@link #init()} this ModuleRegistry instance.
     */
    public static void register(String name, Class<? extends Module> moduleType) {
        names.add(name);
        types.add(moduleType);
    }

    private ObjectMap<String, Module> modulesByName = new ObjectMap<String, Module>();

    /**
     * Compares classes by identity, so subclasses do not match. Returns the module of the first
     * registration with that exact class, or null if there is none or its creation failed.
     */
    public <T extends Module> T getModule(Class<T> type) {
        int n = types.size;
        for (int i = 0; i < n; i++) {
            if (types.get(i) == type) {
                String name = names.get(i);
                return (T) modulesByName.get(name);
            }
        }
        return null;
    }

    public <T extends Module> T getModule(String name) {
        return (T) modulesByName.get(name);
    }

    @Override
    public void init() {
        int n = names.size;
        for (int i = 0; i < n; i++) {
            String name = names.get(i);
            Class<? extends Module> type = types.get(i);

            try {
                // Needs an accessible no-arg constructor; a module that fails here is printed and
                // skipped, leaving no entry under its name.
                final Module module = type.newInstance();
                module.init();

                module.addGlobalListener(new Listener<Object>() {
                    @Override
                    public void onChanged(Observable observable, String key, Object oldValue, Object newValue) {
                        notifyChanged(name, module, module);
                    }
                });

                modulesByName.put(name, module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        int n = names.size;
        for (int i = 0; i < n; i++) {
            String name = names.get(i);
            Class type = types.get(i);

            // read module
            try {
                // A missing key yields null, which is thrown to send this module down the
                // fresh-construction path below.
                final Module module = (Module) json.readValue(name, type, jsonData);
                if (module == null) throw new Exception("null");
                // Loaded modules skip init and replace anything init stored under the same name.
                modulesByName.put(name, module);
                module.addGlobalListener(new Listener<Object>() {
                    @Override
                    public void onChanged(Observable observable, String key, Object oldValue, Object newValue) {
                        notifyChanged(name, module, module);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // create module
                try {
                    // If this also fails, the module stays absent and getModule returns null for
                    // it.
                    Module module = (Module) type.newInstance();
                    module.init();
                    modulesByName.put(name, module);
                    module.addGlobalListener(new Listener<Object>() {
                        @Override
                        public void onChanged(Observable observable, String key, Object oldValue, Object newValue) {
                            notifyChanged(name, module, module);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void write(Json json) {
        super.write(json);

        // Only modules present in the map are written, each keyed by its registered name, in the
        // map's iteration order.
        for (Iterator<String> it = modulesByName.keys().iterator(); it.hasNext(); ) {
            String name = it.next();
            Module module = modulesByName.get(name);
            json.writeValue(name, module);
        }
    }
}
