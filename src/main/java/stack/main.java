/*
 * Runs a Bukkit plugin that lets players pick up a right-clicked entity, carry it as a passenger
 * and throw it by left-clicking the air. Its state lives only in the plugin config:
 * Server.canstack, Server.canstackplayers and Server.canstackanimals are server-wide switches, and
 * Players.<name>.playingstacker and Players.<name>.cantplayerstacker are per-player flags. The
 * /stacker subcommands write these keys and save after each change, while the three event handlers
 * only read them. Keys that are missing read as false, so a new player is not playing and is not
 * blocked.
 */
package stack;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * Acts as both the plugin and its own event listener, so all handlers share the single config held
 * by this instance.
 */
public class main extends JavaPlugin implements Listener{

	/**
	 * Colored tag put in front of most chat replies and broadcasts.
	 */
	String prefix = ChatColor.GRAY+"["+ChatColor.AQUA+ChatColor.BOLD+"Stacker"+ChatColor.GRAY + "] ";
	
	public void onEnable(){
		
		// Registering this instance is what routes events to Pickup, Launch and HitEntity; without
		// it none of them would ever run.
		getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA+"Stacker v1.0"+ChatColor.GREEN+" has been " + ChatColor.BOLD+"ENABLED!");
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA+"Stacker v1.0 "+ChatColor.GREEN+"Created by examplecreator");
		
		// On first start this copies the bundled config.yml into the data folder, and an existing
		// file is left as it is.
		File file = new File(this.getDataFolder(), "config.yml"); 
		if (!file.exists())
		saveDefaultConfig();

		}
	public void onDisable(){
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA+"Stacker v1.0"+ChatColor.RED+" has been " + ChatColor.BOLD+"DISABLED!");
		// Writes the in-memory config back on shutdown, although every command that changes a key
		// has already saved it.
		saveConfig();
		
		}
	/**
	 * Only players get past the first check, and for them the method always returns true;
	 * returning false for other senders makes Bukkit show the command's usage text. The first
	 * argument picks the subcommand, case-insensitively, and each subcommand checks its own
	 * stacker.<subcommand> permission.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (!(sender instanceof Player))	{
			
			sender.sendMessage(prefix + ChatColor.RED+"This command can only be ran by a player!");
			return false;
		
		}
		if(cmd.getName().equalsIgnoreCase("stacker"))	{
			
			Player p = (Player) sender;
			if (args.length == 0)	{
				
				sender.sendMessage(prefix + ChatColor.RED+"Invalid command! For a list of commands use /stacker cmdlist");
				return true;
			
			}
			String chatcmd = args[0];
			
			if (chatcmd == null)	{
				
				sender.sendMessage(prefix + ChatColor.RED+"Incorrect usage! For a list of commands use /stacker cmdlist");
			
			} else if (chatcmd.equalsIgnoreCase("cmdlist"))	{
				
				if (sender.hasPermission("stacker.cmdlist"))	{
					
					sender.sendMessage(ChatColor.AQUA+"----- "+ChatColor.BOLD+"Stacker Commands"+ChatColor.AQUA+" -----");
					sender.sendMessage("");
					sender.sendMessage(ChatColor.GREEN+"/stacker toggle");
					sender.sendMessage(ChatColor.GREEN+"/stacker servertoggle");
					sender.sendMessage(ChatColor.GREEN+"/stacker CanToggle <Player Name> <True/False>");
					sender.sendMessage(ChatColor.GREEN+"/stacker CanStackPlayers <True/False>");
					sender.sendMessage(ChatColor.GREEN+"/stacker CanStackAnimals <True/False>");
					sender.sendMessage("");
				
				} else {
					
					sender.sendMessage(prefix + ChatColor.RED + "You do not have permission for this command!");
				
				}
			
			} else if (chatcmd.equalsIgnoreCase("toggle"))	{
				
				if (sender.hasPermission("stacker.toggle"))	{
					
					// Toggle needs the server switch on and the player not blocked, then flips
					// playingstacker; for a player with no entry the key reads false, so the first
					// toggle turns stacking on.
					if (getConfig().getBoolean("Server.canstack"))	{
						
						if (!getConfig().getBoolean("Players."+p.getName()+".cantplayerstacker"))	{
							
							if (!getConfig().getBoolean("Players."+p.getName()+".playingstacker"))	{
								
								getConfig().set("Players."+p.getName()+".playingstacker", true);
								saveConfig();
								sender.sendMessage(prefix + ChatColor.GREEN + "Stacker enabled!");
							
							} else {
								
								getConfig().set("Players."+p.getName()+".playingstacker", false);
								saveConfig();
								sender.sendMessage(prefix + ChatColor.RED + "Stacker disabled!");
							
							}
						
						} else {
							
							sender.sendMessage(prefix + ChatColor.RED+"You can't play stacker at this time!");
						
						}
					
					} else {
						
						sender.sendMessage(prefix + ChatColor.RED + "Stacking is currently disabled!");
					
					}
				
				} else {
					
					sender.sendMessage(prefix+ChatColor.RED+"You do not have permission for this command!");
				}
			
			} else if (chatcmd.equalsIgnoreCase("canstackanimals"))	{
				
				if (sender.hasPermission("stacker.canstackanimals"))	{
				
					// A length of 1 means only the subcommand was given; any second word other
					// than true or false, in any case, is rejected below.
					if (args.length == 1)	{
						
						sender.sendMessage(prefix+ChatColor.RED+"Invalid usage! Please use /stacker canstackanimals <True/False>");
						return true;
					
					}
					String yesorno = args[1];
					if (yesorno.equalsIgnoreCase("true"))	{
						
						getConfig().set("Server.canstackanimals", true);
						saveConfig();
						Bukkit.broadcastMessage(prefix+ChatColor.GREEN+"Everyone can now stack animals!");
					
					} else if (yesorno.equalsIgnoreCase("false"))	{
						
						getConfig().set("Server.canstackanimals", false);
						saveConfig();
						Bukkit.broadcastMessage(prefix+ChatColor.RED+"You can no longer stack animals!");
					
					} else {
						
						sender.sendMessage(prefix+ChatColor.RED+"Invalid usage! Please use /stacker canstackanimals <True/False>");
					
					}
				
				} else {
					
					sender.sendMessage(prefix + ChatColor.RED + "You do not have permission for this command!");
				}
			
			} else if (chatcmd.equalsIgnoreCase("canstackplayers"))	{
				
				if (sender.hasPermission("stacker.canstackplayers"))	{
					
					// Same argument rules as canstackanimals, but this switch covers right-clicked
					// players only.
					if (args.length == 1)	{
						sender.sendMessage(prefix+ChatColor.RED+"Invalid usage! Please use /stacker canstackplayers <True/False>");
						return true;
					
					}
					String yesorno = args[1];
					if (yesorno.equalsIgnoreCase("true"))	{
						
						getConfig().set("Server.canstackplayers", true);
						saveConfig();
						
						Bukkit.broadcastMessage(prefix+ChatColor.GREEN+"Everyone can now stack players!");
					
					} else if (yesorno.equalsIgnoreCase("false"))	{
					
							getConfig().set("Server.canstackplayers", false);
							saveConfig();
							Bukkit.broadcastMessage(prefix+ChatColor.RED+"You can no longer stack players!");
					
					} else {
						
						sender.sendMessage(prefix+ChatColor.RED+"Invalid usage! Please use /stacker canstackplayers <True/False>");
					
					}
				
				} else {
					
					sender.sendMessage(prefix + ChatColor.RED + "You do not have permission for this command!");
				
				}
			
			} else if (chatcmd.equalsIgnoreCase("cantoggle"))	{
				
				if (sender.hasPermission("stacker.cantoggle"))	{
					
					// Needs both a player name and a value; the name is stored as typed and is not
					// checked against known or online players.
					if (args.length == 1 || args.length == 2)	{
						
						sender.sendMessage(prefix+ChatColor.RED+"Invalid usage! Please use /stacker cantoggle <Player Name> <True/False>");
						return true;
					
					} else {
						
						String playername = args[1];
						String yesorno = args[2];
						
						if (yesorno.equalsIgnoreCase("true"))	{
							
							// The stored flag is inverted: true here clears cantplayerstacker,
							// because a true cantplayerstacker is what blocks the player in
							// toggle.
							getConfig().set("Players."+playername+".cantplayerstacker", false);
							saveConfig();
							sender.sendMessage(ChatColor.GREEN + playername + " can now play stacker!");
						
						} else if (yesorno.equalsIgnoreCase("false"))	{
							
							getConfig().set("Players."+playername+".cantplayerstacker", true);
							saveConfig();
							sender.sendMessage(ChatColor.RED + playername + " can no longer play stacker!");
						
						} else {
							
							sender.sendMessage(prefix+ChatColor.RED+"Invalid usage! Please use /stacker cantoggle <Player Name> <True/False>");
						
						}
					}
				
				} else {
					
					sender.sendMessage(prefix+ChatColor.RED+"You do not have permission for this command!");
				
				}
			
			} else if (chatcmd.equalsIgnoreCase("servertoggle"))	{
				
				if (sender.hasPermission("stacker.servertoggle"))	{
					
					// Turning stacking off also stops every online player who is playing, so
					// nobody keeps carrying an entity; turning it back on leaves all players off
					// until each runs toggle again.
					if (getConfig().getBoolean("Server.canstack"))	{
						
						getConfig().set("Server.canstack", false);
						saveConfig();
						Bukkit.broadcastMessage(prefix+ChatColor.RED+"Stacker has been disabled!");
						
						
						for (Player all : Bukkit.getOnlinePlayers())	{
							
							if(getConfig().getBoolean("Players."+all.getName() + ".playingstacker"))	{
								
								Entity ent = all.getPassenger();
								if (ent != null)	{
									// The passenger's vehicle is the player in the loop, so this
									// drops whatever that player is carrying.
									ent.getVehicle().eject();
								}
								getConfig().set("Players."+all.getName() + ".playingstacker", false);
								saveConfig();
								
							
							}
						
						}
					
					} else {
						
						getConfig().set("Server.canstack", true);
						saveConfig();
						Bukkit.broadcastMessage(prefix+ChatColor.GREEN+"Stacker has been enabled! To join in the fun do /stacker toggle");
					
					}
				} else {
					
					sender.sendMessage(prefix + ChatColor.RED + "You do not have permission for this command!");
				}
			} else {
			
				sender.sendMessage(prefix + ChatColor.RED+"Invalid command! For a list of commands use /stacker cmdlist");	
			
			}
		}
		return true;
	
	}
	
	/**
	 * Right-clicking an entity while playing mounts it on the player. Players are gated by
	 * canstackplayers, and every other entity type, not just animals, is gated by canstackanimals.
	 * Cancelling the event suppresses the entity's normal right-click response, and when stacking
	 * is disabled the event runs as usual with only a message sent.
	 */
	@EventHandler
	public void Pickup(PlayerInteractEntityEvent e)	{
		
		Player p = e.getPlayer();
		Entity entity = e.getRightClicked();
		if (getConfig().getBoolean("Players."+p.getName()+".playingstacker"))	{
			
			if (entity.getType() == EntityType.PLAYER)	{
				
				if (getConfig().getBoolean("Server.canstackplayers"))	{
					
					e.setCancelled(true);
					p.setPassenger(entity);
				
				} else {
					
					p.sendMessage(prefix+ChatColor.RED+"Stacking players is disabled!");
				
				}
			
			} else {
				
				if (getConfig().getBoolean("Server.canstackanimals"))	{
					
					e.setCancelled(true);
					p.setPassenger(entity);
					
				
				} else {
					
					p.sendMessage(prefix+ChatColor.RED+"Stacking animals is disabled!");
				
				}
			
			}
		
		}
	
	}
	
	/**
	 * Left-clicking the air while playing and carrying something throws it. Only LEFT_CLICK_AIR
	 * counts, so hitting a block does nothing.
	 */
	@EventHandler
	public void Launch(PlayerInteractEvent e)	{
		
		Player p = e.getPlayer();
		
		if (e.getAction() == Action.LEFT_CLICK_AIR)	{
			
			
				if (getConfig().getBoolean("Players."+p.getName()+".playingstacker"))	{
				
					if (p.getPassenger() != null)	{
				
						Entity entity = p.getPassenger();
						// The passenger's vehicle is p; ejecting first makes the new velocity
						// apply to a free entity instead of one still riding the player.
						entity.getVehicle().eject();
						
						Vector dir = p.getLocation().getDirection();
						// The look direction is a unit vector, so multiplying by 3 gives a speed
						// of 3 whatever the angle; looking level along the x axis, for example,
						// gives a velocity of (3, 0, 0).
						entity.setVelocity(dir.multiply(3));
						// negative fall distance keeps the launched entity from taking fall damage
						entity.setFallDistance(-10000);
				
					}
				
				}
			
			}
			
		}
	
	/**
	 * Cancels all damage dealt directly by a player who is playing, so left-clicking to throw
	 * never hurts a target. Damage from a projectile names the projectile as the damager, not the
	 * player, so it is not cancelled here.
	 */
	@EventHandler
	public void HitEntity(EntityDamageByEntityEvent e)	{
		
		if (e.getDamager().getType() == EntityType.PLAYER)	{
		
			// The type check just above means the damager is a player, so this cast succeeds.
			Player p = (Player) e.getDamager();
			if (getConfig().getBoolean("Players."+p.getName()+".playingstacker"))	{
				
				e.setCancelled(true);
			
			}
		
		}
	
	}

}
